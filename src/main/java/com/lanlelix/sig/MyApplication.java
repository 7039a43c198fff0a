/*
 * Runs once when the process starts and sets up shared app objects: it publishes itself as a
 * static singleton, creates the HTTP/DB data policy, initialises the utility library with console
 * logging off, builds the mesh manager and its repository, calls the mesh database getter, and
 * installs a default pull-to-refresh header. Activity lifecycle callbacks record the most recently
 * resumed activity. Other code reaches these objects through getInstance() and the getters, which
 * return null until onCreate has reached the matching assignment.
 */
package com.lanlelix.sig;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.lanlelix.sig.base.GetDataFromHttpImpl;
import com.lanlelix.sig.base.IGetDataHttpOrDbPolicy;
import com.lanlelix.sig.mesh.viewmodels.NrfMeshRepository;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import no.nordicsemi.android.meshprovisioner.MeshManagerApi;
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;

public class MyApplication extends MultiDexApplication {
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // INSTANCE is assigned before any other setup, so code run later in onCreate that calls
        // getInstance() gets this object instead of killing the process.
        INSTANCE = this;
        httpOrDbPolicy = new GetDataFromHttpImpl();
        Utils.init(this);
        LogUtils.getConfig().setConsoleSwitch(false);
        // The repository exists only after this call, so getNrfMeshRepository returns null before
        // it.
        initMesh();
        MeshNetworkDb.getDatabase();  // 初始化数据库
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The colours are applied to each layout as its header is created, not once
                // globally.
                layout.setPrimaryColorsId(R.color.theme_color_10, R.color.theme_color);
                return new BezierCircleHeader(context);//泉水效果
            }
        });

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume updates this field, and nothing clears it, so it keeps the last
                // resumed activity after that activity pauses or is destroyed.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private IGetDataHttpOrDbPolicy httpOrDbPolicy;
    private NrfMeshRepository nrfMeshRepository;

    private void initMesh() {
        MeshManagerApi meshManagerApi = new MeshManagerApi(this);
        nrfMeshRepository = new NrfMeshRepository(meshManagerApi);
    }

    private static MyApplication INSTANCE;

    /**
     * If called before onCreate has set INSTANCE, the process is killed; the null return is
     * reached only if that kill does not end the call.
     */
    public static MyApplication getInstance() {
        if (INSTANCE != null)
            return INSTANCE;
        else appExit();
        return null;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public NrfMeshRepository getNrfMeshRepository() {
        return nrfMeshRepository;
    }

    public IGetDataHttpOrDbPolicy getHttpOrDbPolicy() {
        return this.httpOrDbPolicy;
    }

    /**
     * 关闭app
     */
    public static void appExit() {
        // Kills this process at once, with no finishing of activities and no lifecycle callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

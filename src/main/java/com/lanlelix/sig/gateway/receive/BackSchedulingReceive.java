/*
 * Interprets a two-byte scheduling reply in which the meaning of byte 1 depends on the scheduling
 * model. Construction parses nothing, so the caller must call analysisParameters before reading
 * isSuccess or isFull; both are false until then.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class BackSchedulingReceive extends BaseReceiveMessage {
    private boolean  isFull;

    private boolean  isSuccess;
    public BackSchedulingReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    @Override
    public void parseStatusParameters() {
        LogUtils.i("BackSchedulingReceive parseStatusgetParameters()");

    }

    /**
     * Both flags are reset first, so repeated calls reflect only the last model. For payload {x,
     * 0x01}, model 0 or 1 gives isFull true and isSuccess false, while model 2 gives isSuccess
     * true.
     */
    public void analysisParameters(int schedulingModel){

        isSuccess= false;
        isFull = false;
        if(getParameters().length==2&&getParameters()[1]==0x00){
            isSuccess= true;
        }

        if(schedulingModel == 0||schedulingModel == 1) {
            if (getParameters().length == 2 && getParameters()[1] == 0x01) {
                isFull = true;
            }
        }

      if(schedulingModel == 2){
          if (getParameters().length == 2 && getParameters()[1] == 0x01) {
              isSuccess= true;
          }
      }

    }


    public  boolean isSuccess() {
        return isSuccess;
    }
    public  boolean isFull() {
        return isFull;
    }
}

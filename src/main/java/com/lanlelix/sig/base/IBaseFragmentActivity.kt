package com.lanlelix.sig.base

/**
 * Common contract of the screens: the layout to inflate and the setup run once it exists.
 */
interface IBaseFragmentActivity {
    fun getLayoutId(): Int

    fun initCreate()
}

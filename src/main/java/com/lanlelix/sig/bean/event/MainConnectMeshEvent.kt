package com.lanlelix.sig.bean.event

/**
 * Asks MainActivity to connect to the mesh again.
 */
class MainConnectMeshEvent

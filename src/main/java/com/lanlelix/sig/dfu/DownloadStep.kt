package com.lanlelix.sig.dfu

/**
 * The download step of OtaDownloadClickListener: DownloadCallback reaches the activity through
 * outer.outer.
 */
internal class DownloadStep(val outer: OtaDownloadClickListener)

/*
 * Lets the user pick the app's display language from nine TextSelectLL rows, showing exactly one
 * of them as checked. On start, initCreate maps the system language and country to one of the
 * change2 methods, which only update the check marks. Tapping a row calls its change2 method and
 * then setLanguage. setLanguage disconnects the mesh repository, stops BLE scanning, hides the
 * reconnect view, applies the new Locale through LanguageUtils and clears
 * AppGlobalData.currentSigNetwork. The rows' isCheck flags are the only selection state kept here;
 * the chosen language itself is not stored by this class.
 */
package com.lanlelix.sig.setting.language

import com.blankj.utilcode.util.LanguageUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.util.LocationUtil
import com.lanlelix.sig.util.ble.BleScannerManager
import com.lanlelix.sig.widget.TextSelectLL
import java.util.Locale

class LanguageActivity : BaseActivity() {

    /**
     * The layout must contain all nine language_ts_* rows, because every lookup below uses !! and
     * throws NullPointerException if an id is missing.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_language
    }

    /**
     * The title is resolved from string resources, so it follows whatever locale is active when
     * this is called.
     */
    override fun onTitleText(): String {
        return getString(R.string.HY_Language)
    }

    // Checks the entry that matches the current system language and country
    override fun initCreate() {
        // The language code comes from LocationUtil, while the country is read separately from the
        // application's resource configuration locale, not from this activity's.
        val language: String = LocationUtil.getSystemLanguage()
        val local = MyApplication.getInstance().resources.configuration.locale
        val country = local.country
        // The English and Chinese branches compare both language and country, and the others
        // compare only the language. For example, "de" with country "AT" checks German, and "sv"
        // with any country checks the language_ts_sk row. "zh" with "HK" matches no branch and
        // falls through to the last else, which checks English.
        if (language == "en" && country == "US") change2English() else if (language == "en" && country == "GB") change2English() else if (language == "zh" && country == "CN") change2Cn() else if (language == "zh" && country == "TW") change2TW() else if (language == "de") change2DE() else if (language == "sv") change2SK() else if (language == "fr") change2FR(
        ) else if (language == "it") change2IT() else if (language == "pl") change2PL() else if (language == "cs") change2CS() else change2English()

    }

    override fun setListener() {
        // Each handler updates the check marks before calling setLanguage, so the tapped row is
        // already checked when the locale is applied.
        findViewById<TextSelectLL>(R.id.language_ts_english)!!
            .setOnClickListener {
                change2English()
                setLanguage(Locale.US)
            }
        findViewById<TextSelectLL>(R.id.language_ts_cn)!!
            .setOnClickListener {
                change2Cn()
                setLanguage(Locale.SIMPLIFIED_CHINESE)
            }
        findViewById<TextSelectLL>(R.id.language_ts_tw)!!
            .setOnClickListener {
                change2TW()
                setLanguage(Locale.TAIWAN)
            }
        findViewById<TextSelectLL>(R.id.language_ts_de)!!
            .setOnClickListener {
                change2DE()
                setLanguage(Locale.GERMANY)
            }
        findViewById<TextSelectLL>(R.id.language_ts_sk)!!
            .setOnClickListener {
                change2SK()
                // The language_ts_sk row applies Swedish, Locale("sv","SE"), which matches the
                // "sv" branch in initCreate.
                setLanguage(Locale("sv","SE"))
            }
        findViewById<TextSelectLL>(R.id.language_ts_fr)!!
            .setOnClickListener {
                change2FR()
                setLanguage(Locale.FRANCE)
            }
        findViewById<TextSelectLL>(R.id.language_ts_it)!!
            .setOnClickListener {
                change2IT()
                setLanguage(Locale.ITALY)
            }
        findViewById<TextSelectLL>(R.id.language_ts_pl)!!
            .setOnClickListener {
                change2PL()
                // Locale has no predefined constant for Polish, so this locale is built from
                // language and country strings, as is the Czech one below.
                setLanguage(Locale("pl","pl"))
            }
        findViewById<TextSelectLL>(R.id.language_ts_cs)!!
            .setOnClickListener {
                change2CS()
                setLanguage(Locale("cs","cs"))
            }
    }

    /**
     * Stops Bluetooth activity before the locale switch: the mesh connection is dropped and any
     * running scan is stopped, so neither carries on past the change. The true argument to
     * LanguageUtils.applyLanguage is the library's relaunch flag.
     */
    private fun setLanguage(locale: Locale) {
        MyApplication.getInstance().nrfMeshRepository.disconnect()
        BleScannerManager.stopScan()
        dismissReConnectView()
        LanguageUtils.applyLanguage(locale, true)
        // The current network is cleared only after the language is applied, so any code reading
        // AppGlobalData.currentSigNetwork afterwards finds null until something sets it again.
        AppGlobalData.currentSigNetwork = null
    }

     /**
      * Every change2 method writes all nine rows, true for its own row and false for the rest.
      * Calling any one of them therefore leaves exactly one row checked, whatever the previous
      * state was. This one is also the fallback in initCreate for locales that no branch matches.
      */
     fun change2English() {
        findViewById<TextSelectLL>(R.id.language_ts_english)!!.isCheck = true
        findViewById<TextSelectLL>(R.id.language_ts_cn)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_tw)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_sk)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_de)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_fr)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_it)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_pl)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cs)!!.isCheck = false
    }

     /**
      * Checked at start-up only for zh with country CN; the matching tap applies
      * Locale.SIMPLIFIED_CHINESE, which is zh-CN.
      */
     fun change2Cn() {
        findViewById<TextSelectLL>(R.id.language_ts_english)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cn)!!.isCheck = true
        findViewById<TextSelectLL>(R.id.language_ts_tw)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_sk)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_de)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_fr)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_it)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_pl)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cs)!!.isCheck = false
    }

     /**
      * Checked at start-up only for zh with country TW; the matching tap applies Locale.TAIWAN,
      * which is zh-TW.
      */
     fun change2TW() {
        findViewById<TextSelectLL>(R.id.language_ts_english)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cn)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_tw)!!.isCheck = true
        findViewById<TextSelectLL>(R.id.language_ts_sk)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_de)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_fr)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_it)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_pl)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cs)!!.isCheck = false
    }

     /**
      * Sets the same flags as change2SK, checking the language_ts_sk row.
      */
     fun change2Se() {
        findViewById<TextSelectLL>(R.id.language_ts_english)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cn)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_tw)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_sk)!!.isCheck = true
        findViewById<TextSelectLL>(R.id.language_ts_de)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_fr)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_it)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_pl)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cs)!!.isCheck = false
    }

     /**
      * Chosen at start-up for any "de" system language regardless of country; the tap applies
      * Locale.GERMANY, which is de-DE.
      */
     fun change2DE() {
        findViewById<TextSelectLL>(R.id.language_ts_english)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cn)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_tw)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_sk)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_de)!!.isCheck = true
        findViewById<TextSelectLL>(R.id.language_ts_fr)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_it)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_pl)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cs)!!.isCheck = false
    }

     /**
      * Reached both from a system language of "sv" in initCreate and from a tap on the
      * language_ts_sk row.
      */
     fun change2SK() {
        findViewById<TextSelectLL>(R.id.language_ts_english)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cn)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_tw)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_sk)!!.isCheck = true
        findViewById<TextSelectLL>(R.id.language_ts_de)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_fr)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_it)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_pl)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cs)!!.isCheck = false
    }

     /**
      * Chosen at start-up for any "fr" system language; the tap applies Locale.FRANCE, which is
      * fr-FR.
      */
     fun change2FR() {
        findViewById<TextSelectLL>(R.id.language_ts_english)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cn)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_tw)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_sk)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_de)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_fr)!!.isCheck = true
        findViewById<TextSelectLL>(R.id.language_ts_it)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_pl)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cs)!!.isCheck = false
    }

     /**
      * Chosen at start-up for any "it" system language; the tap applies Locale.ITALY, which is
      * it-IT.
      */
     fun change2IT() {
        findViewById<TextSelectLL>(R.id.language_ts_english)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cn)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_tw)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_sk)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_de)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_fr)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_it)!!.isCheck = true
        findViewById<TextSelectLL>(R.id.language_ts_pl)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cs)!!.isCheck = false
    }

     /**
      * Chosen at start-up for any "pl" system language; the tap applies the Locale built from "pl"
      * and "pl".
      */
     fun change2PL() {
        findViewById<TextSelectLL>(R.id.language_ts_english)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cn)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_tw)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_sk)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_de)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_fr)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_it)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_pl)!!.isCheck = true
        findViewById<TextSelectLL>(R.id.language_ts_cs)!!.isCheck = false
    }

    /**
     * Checks the language_ts_cs row; initCreate reaches it when the system language is "cs",
     * whatever the country.
     */
    fun change2CS() {
        findViewById<TextSelectLL>(R.id.language_ts_english)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cn)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_tw)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_sk)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_de)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_fr)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_it)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_pl)!!.isCheck = false
        findViewById<TextSelectLL>(R.id.language_ts_cs)!!.isCheck = true
    }

}

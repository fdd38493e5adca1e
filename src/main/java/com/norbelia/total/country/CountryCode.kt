/*
 * Keeps every country in one process-wide list that load fills from the asset's "list" array, one
 * entry per code, name and locale. Callers must run load before reading all. release empties the
 * list again.
 */
package com.norbelia.total.country

import android.content.Context
import com.norbelia.total.utils.AssetReader
import java.io.IOException
import org.json.JSONObject

/** A country and its calling code; load() reads them all from the asset local_country_00.json. */
data class CountryCode(val code: Int, val name: String, val locale: String) {
    companion object {
        val all = ArrayList<CountryCode>()

        @Throws(IOException::class, org.json.JSONException::class)
        fun load(context: Context) {
            val text = AssetReader.readAsset(context, "local_country_00.json") ?: throw IOException("no local_country_00.json")
            val list = JSONObject(text).getJSONArray("list")
            // Clearing first keeps a second load from doubling the entries. A parse error midway
            // leaves only the entries read before it.
            all.clear()
            for (i in 0 until list.length()) {
                val c = list.getJSONObject(i)
                all += CountryCode(c.getInt("code"), c.getString("name"), c.getString("locale"))
            }
        }

        fun release() = all.clear()
    }
}

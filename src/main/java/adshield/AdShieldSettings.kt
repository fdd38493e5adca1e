package adshield

import com.tencent.mmkv.MMKV

/** Whether the user shielded the ads: MMKV "ad_shield", true when ads are off. */
object AdShieldSettings {
    fun setAdShield(shield: Boolean) {
        MMKV.defaultMMKV().encode("ad_shield", shield)
    }
}

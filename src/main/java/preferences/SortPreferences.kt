package preferences

import com.tencent.mmkv.MMKV

/** The folder browser's sort type (a FileSortType ordinal), kept across starts. */
object SortPreferences {
    private const val KEY = "file_sort_type"

    fun getSortType(): Int = MMKV.defaultMMKV().decodeInt(KEY, 0)

    fun setSortType(type: Int) {
        MMKV.defaultMMKV().encode(KEY, type)
    }
}

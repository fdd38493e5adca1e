package com.norbelia.files.bean.eauma

/** How the folder browser sorts; stored by ordinal (SortPreferences). */
enum class FileSortType { NAME, DATE, SIZE }

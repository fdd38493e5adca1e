package com.norbelia.files.bean.eauma

/** The pending clipboard operation of the folder browser. */
enum class OperationMode { NONE, COPY, MOVE }

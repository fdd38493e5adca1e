package com.norbelia.total.bean

/**
 * The envelope of every backend answer: code 20000 is success, 40000 carries a message for the
 * user, 7000x are the session codes that TokenInterceptor handles.
 */
open class NetResponse(val code: Int = 0, val message: String = "")

/** An envelope with a payload. */
class NetDataResponse<T>(code: Int = 0, message: String = "", val data: T) : NetResponse(code, message)

/** An envelope with one page of a list. */
class NetPaginationResponse<T>(code: Int = 0, message: String = "", val data: NetListData<T>) : NetResponse(code, message)

/** One page of a list and the size of the whole list. */
class NetListData<T>(val list: List<T> = emptyList(), val total: Int = 0)

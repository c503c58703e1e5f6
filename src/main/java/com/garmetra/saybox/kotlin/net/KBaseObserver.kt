/*
 * An RxJava Observer that passes each non-null item to a success callback and maps any failure to
 * an error code plus a short message for an error callback. With the one-argument constructor, the
 * default error handler shows the message as a toast. The secondary constructor replaces that
 * handler. A null item is rerouted into onError(Throwable), so success never receives null. After
 * mapping, some exceptions are also reported to Bugly, the error is logged, and onComplete is
 * called.
 */
package com.garmetra.saybox.kotlin.net

import android.util.Log

import com.google.gson.JsonParseException
import com.hicc.customgsonconvert.ServiceErrorException
import com.garmetra.saybox.common.AppContext
import com.garmetra.saybox.utils.StringUtils.StringUtils
import com.garmetra.saybox.utils.ToastUtil
import com.tencent.bugly.crashreport.CrashReport

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.EOFException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

import org.json.JSONException

import retrofit2.HttpException

open class KBaseObserver<T>(private var success: (T) -> Unit) :
    Observer<T> {

    // Without a custom handler, errors are shown to the user as a toast
    private var error: (Int, String?) -> Unit =
        { _: Int, s: String? -> onError(s) }

    constructor(
        success: (T) -> Unit,
        error: (Int, String?) -> Unit
    ) : this(success) {
        // Replaces the toast default, so this handler alone sees the code and message.
        this.error = error
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        // A null item takes the NullPointerException branch and is reported as error(500, "数据为空").
        if (t == null) {
            onError(NullPointerException())
        } else {
            success(t)
        }
    }

    /**
     * Null or empty messages (per StringUtils.isEmpty) are dropped without any toast.
     */
    fun onError(msg: String?) {
        // 提示用户错误信息
        if (msg != null && !StringUtils.isEmpty(msg)) {
            ToastUtil.showCenterConnerBlackToast(AppContext.getInstance(), 0, msg)
        }
    }

    override fun onError(e: Throwable) {
        when (e) {
            is ServiceErrorException -> {
                // Server-side errors keep their own code and message unchanged.
                error(e.errorCode, e.message)
            }
            is HttpException -> {
                val response = e.response()
                // When a response exists, the report carries the status code and response text
                // instead of the raw exception.
                if (response != null) {
                    CrashReport.postCatchedException(
                        ServiceErrorException(
                            e.code(),
                            "http code: " + e.code() + ": " + response.toString()
                        )
                    )
                } else {
                    CrashReport.postCatchedException(e)
                }
                // A 404 response, for example, reaches the handler as error(404, "服务器异常").
                error(e.code(), "服务器异常")
            }
            is JsonParseException, is JSONException -> {
                CrashReport.postCatchedException(e)
                error(500, "解析错误")
            }
            is ConnectException -> {
                // ConnectException is a subclass of SocketException, so this branch must stay
                // above the SocketException one, or connect failures would get code 500.
                error(400, "连接错误")
            }
            is NullPointerException -> {
                CrashReport.postCatchedException(e)
                error(500, "数据为空")
            }
            is UnknownHostException -> {
                error(400, "无网络连接")
            }
            is SocketTimeoutException -> {
                error(400, "链接超时")
            }
            is SocketException -> {
                error(500, "链接关闭")
            }
            is EOFException -> {
                error(500, "链接关闭")
            }
            is IllegalArgumentException -> {
                error(400, "参数错误")
            }
            is SSLException -> {
                CrashReport.postCatchedException(e)
                error(500, "证书错误")
            }
            else -> {
                CrashReport.postCatchedException(e)
                error(500, "未知错误")
            }
        }
        Log.e(TAG, "onError: $e")
        // Called after every error as well, so an override of onComplete runs whether the stream
        // ends normally or with a failure.
        onComplete()
    }

    override fun onComplete() {

    }
}

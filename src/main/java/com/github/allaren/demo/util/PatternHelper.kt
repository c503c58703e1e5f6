package com.github.allaren.demo.util

/**
 * Checks drawn gesture patterns, both when the user sets a new one (drawn twice) and when the
 * stored one is checked. The stored pattern is the hit list's toString, e.g. "[0, 4, 8]",
 * encrypted under "gesture_pwd_key".
 */
class PatternHelper {

    var message: String? = null
        private set

    var isOk = false
        private set

    var isFinish = false
        private set

    /**
     * Wrong checks so far; it is never reset, so once it reaches MAX_TIMES the lock screen only
     * offers a re-login.
     */
    var currTime = 0

    private var tmpPwd: String? = null

    fun validateForSetting(hitIndexList: List<Int>?) {
        isOk = false
        isFinish = false
        if (hitIndexList == null || hitIndexList.size < MAX_SIZE) {
            tmpPwd = null
            message = "至少连接${MAX_SIZE}个点，请重新绘制"
            return
        }
        val pwd = hitIndexList.toString()
        // First drawing: keep it and ask for the same pattern again.
        if (tmpPwd == null) {
            tmpPwd = pwd
            message = "请再次绘制解锁图案"
            isOk = true
            return
        }
        if (tmpPwd == pwd) {
            SharedPreferencesUtil.instance!!.saveString(GESTURE_PWD_KEY, SecurityUtil.encrypt(pwd, SECRET))
            message = "手势解锁图案设置成功"
            isOk = true
            isFinish = true
        } else {
            tmpPwd = null
            message = "与上次绘制不一致，请重新绘制"
        }
    }

    fun validateForChecking(hitIndexList: List<Int>?) {
        val stored = SharedPreferencesUtil.instance!!.getString(GESTURE_PWD_KEY)
        isOk = hitIndexList != null && stored != null && stored == SecurityUtil.encrypt(hitIndexList.toString(), SECRET)
        if (isOk) {
            message = "手势解锁成功"
        } else {
            currTime++
            message = if (currTime < MAX_TIMES) "密码错误，还剩${MAX_TIMES - currTime}次机会" else "密码错误次数过多"
        }
        // Ends on the right pattern or once the wrong ones reach MAX_TIMES.
        isFinish = isOk || currTime >= MAX_TIMES
    }

    companion object {
        private const val GESTURE_PWD_KEY = "gesture_pwd_key"
        // The key AppLocActivity stores the server's pattern with.
        private const val SECRET = "Test123454321"
        private const val MAX_SIZE = 4
        private const val MAX_TIMES = 5
    }
}

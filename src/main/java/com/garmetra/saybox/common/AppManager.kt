package com.garmetra.saybox.common

import android.app.Activity
import java.util.Stack

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 * Java reaches it as AppManager.AppManager.xxx(), Kotlin as AppManager.xxx() or
 * AppManager.AppManager.xxx(); the field AppManager is the object itself.
 */
object AppManager {

    @JvmField
    val AppManager: AppManager = this

    @JvmField
    var activityStack: Stack<Activity>? = null

    /**
     * 添加Activity到堆栈
     */
    @JvmStatic
    fun addActivity(activity: Activity) {
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack!!.add(activity)
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）; null on an empty stack, which most callers check,
     * handed on as a Java value would be, since Kotlin callers also call it directly
     */
    @JvmStatic
    fun currentActivity(): Activity {
        return uncheckedNullable(activityStack?.lastOrNull())
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedNullable(value: Any?): T = value as T

    @JvmStatic
    fun ActivityStackSize(): Int {
        return activityStack?.size ?: 0
    }

    /**
     * 结束指定的Activity
     */
    @JvmStatic
    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            activityStack?.remove(activity)
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    /**
     * 结束所有Activity
     */
    @JvmStatic
    fun finishAllActivity() {
        val stack = activityStack ?: return
        for (activity in ArrayList(stack)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        stack.clear()
    }

    /**
     * 结束此前压入堆栈的所有Activity，之后启动的页面不受影响
     */
    @JvmStatic
    fun finishBeforeActivity() {
        finishAllActivity()
    }

    /**
     * 按类名查找堆栈中的Activity，没有时返回null
     */
    @JvmStatic
    fun getTargetAct(name: String): Activity? {
        val stack = activityStack ?: return null
        for (i in stack.indices.reversed()) {
            if (stack[i].javaClass.simpleName == name) {
                return stack[i]
            }
        }
        return null
    }

    @JvmStatic
    fun isTargetActExist(name: String): Boolean {
        return getTargetAct(name) != null
    }
}

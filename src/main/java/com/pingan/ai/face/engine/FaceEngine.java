package com.pingan.ai.face.engine;

import android.content.Context;

import java.util.List;

/**
 * 活体检测人脸引擎
 */
public class FaceEngine {
    /**
     * Built once when the class loads; the private constructor keeps this the only instance Java
     * code can create.
     */
    private static final FaceEngine instance = new FaceEngine();
    private boolean ready;//模型状态
    /**
     * No Java code here writes this field.
     */
    private List<Integer> motions;//引擎动作指令

    private FaceEngine() {
    }

    /**
     * 获取实例
     *
     * @return FaceEngine
     */
    public static native FaceEngine f();

    /**
     * 设置模型状态
     *
     * @param ready 模型状态
     */
    public native void a(boolean ready);

    /**
     * 初始化模型
     *
     * @param context 上下文对象
     */
    public native void b(Context context);

    /**
     * 拷贝模型文件到fileDirPath目录
     *
     * @param context     上下文对象
     * @param fileDirPath 模型存放目录
     * @return 拷贝是否成功
     */
    public native boolean copyModel(Context context, String fileDirPath);

    /**
     * 获取模型状态
     *
     * @return 模型状态
     */
    public native int g();

    /**
     * 获取模型版本号
     *
     * @return 模型版本号
     */
    public native String h();

    /**
     * 释放模型资源
     */
    public native void i();

    /**
     * 设置模型动作指令
     *
     * @param motions 行为分析模块要求的用户行为，动作
     */
    public native void setMotions(List<Integer> motions);
}

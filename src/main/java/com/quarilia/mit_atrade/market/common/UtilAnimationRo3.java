/*
 * Animation that turns a view about its vertical axis from facing the viewer to edge-on: as
 * interpolatedTime runs from 0 to 1 the camera rotation runs from 0 to -90 degrees, so at 0.5 the
 * view is turned 45 degrees.
 */
package com.quarilia.mit_atrade.market.common;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 类描述：内容以 3D 效果切换
 */
public class UtilAnimationRo3 extends Animation {

    float mfRate = 0.0f;

    private Camera camera = new Camera();

    public UtilAnimationRo3(float f) {

        mfRate = f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        final Matrix matrix = t.getMatrix();

        // Saving and restoring keeps each frame's rotation from adding onto the previous one.
        camera.save();
        camera.rotateY(-(90.0f*interpolatedTime));		// 这里是度数，90为90度
        camera.getMatrix(matrix);
        camera.restore();

        // Translating by -90 before and +90 after the rotation moves the pivot to x = 90 pixels
        // instead of the view's left edge.
        matrix.preTranslate(-90.0f, 0.0f);
        matrix.postTranslate(90.0f, 0.0f);
    }
}

/*
 * Wraps the GLES 2.0 calls that build a program: compileShader turns one source into a shader
 * object, and createAndLinkProgram attaches a vertex and a fragment shader, fixes the attribute
 * slots and links. Both must run on a thread with a current GL context, and each deletes its own
 * object when it fails.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Wallpaper;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles shaders and links them into a program. A failure is logged and gives 0, with which the
 * renderer draws nothing.
 */
public class ShaderHelper {
    private static final String TAG = "ShaderHelper";

    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            Log.e(TAG, "glCreateShader failed");
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 is GL_FALSE. The info log is read before the shader is deleted.
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** The attributes among the names are bound to the indices of their places in the array. */
    public static int createAndLinkProgram(int vertexShader, int fragmentShader, String[] attributes) {
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            Log.e(TAG, "glCreateProgram failed");
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        // Bindings only take effect if made before glLinkProgram. For example, {"a_Position",
        // "a_Color"} puts a_Position at 0 and a_Color at 1.
        for (int i = 0; i < attributes.length; i++) {
            GLES20.glBindAttribLocation(program, i, attributes[i]);
        }
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}

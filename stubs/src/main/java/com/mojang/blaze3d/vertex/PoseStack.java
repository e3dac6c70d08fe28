// Stand-in for Minecraft 1.21.1 (host stub): a stack of translations only (no matrices).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();
    private float[] pose = {0, 0, 0};

    public void pushPose() {
        poses.push(pose.clone());
    }

    public void popPose() {
        pose = poses.pop();
    }

    public void translate(float x, float y, float z) {
        pose = new float[] {pose[0] + x, pose[1] + y, pose[2] + z};
    }

    // stand-in: the current {x, y, z} offset.
    public float[] current() {
        return pose.clone();
    }
}

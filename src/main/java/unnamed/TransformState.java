/*
 * Holds 2D transform parameters sampled from animated sources at a given time and applies them to
 * a point. The setters read each source's rate, except rotationDegrees, which reads the animated
 * value itself. A null source leaves its field unchanged.
 */
package unnamed;

public class TransformState {
    public float translateX;
    public float translateY;
    public float scaleX;
    public float scaleY;
    public float rotation;
    public float rotationDegrees;

    /**
     * Offsets the point in coords by the current translation, scale and rotation.
     */
    public void transformPoint(float offsetX, float offsetY, int textureWidth, int textureHeight, float[] coords) {
        // Reads and writes coords in place; only indexes 0 and 1 are used, and the array must hold
        // at least two entries.
        float x = coords[0];
        float y = coords[1];

        x += translateX;
        y += translateY;

        // Maps an offset in 0..1 to -1..1 around the centre: 0.75 gives 0.5, and 0.5 gives 0. With
        // coords (0,0), translation (1,2), offsets (0.75,0.5) and scales 4, the point becomes
        // (3,2) before rotation.
        float dx = (offsetX - 0.5f) * 2f;
        float dy = (offsetY - 0.5f) * 2f;
        x += dx * scaleX;
        y += dy * scaleY;

        // The angle in rotationDegrees gives the direction of the rotation term, and the rotation
        // rate, also taken as radians, scales it. A rotation of 0 adds nothing.
        float theta = (float) Math.toRadians(rotationDegrees);
        float d = (float) Math.toRadians(rotation);

        // The term grows with the texture size and with the centred offsets, so a point at offset
        // (0.5,0.5) gets no rotation term.
        float x2 = x + (float) (-dx * textureWidth * Math.sin(theta) - dy * textureHeight * Math.cos(theta)) * d;
        float y2 = y + d * (float) (dx * textureWidth * Math.cos(theta) - dy * textureHeight * Math.sin(theta));

        coords[0] = x2;
        coords[1] = y2;
    }

    public void reset() {
        // rotationDegrees is left unchanged.
        scaleY = scaleX = rotation = translateX = translateY = 0F;
    }

    public void setRotation(FloatValue rotation, float time) {
        if (rotation != null)
            this.rotation = rotation.getRate(time);
    }

    public void setRotationAnimated(AnimatedValue rotation, float time) {
        if (rotation != null) {
            this.rotation = rotation.getRate(time);
            this.rotationDegrees = rotation.getValue(time);
        }
    }

    public void setScale(FloatValue scaleX, FloatValue scaleY, float time) {
        if (scaleX != null)
            this.scaleX = scaleX.getRate(time);
        if (scaleY != null)
            this.scaleY = scaleY.getRate(time);
    }

    public void setScaleAnimated(AnimatedValue scaleX, AnimatedValue scaleY, float time) {
        if (scaleX != null)
            this.scaleX = scaleX.getRate(time);
        if (scaleY != null)
            this.scaleY = scaleY.getRate(time);
    }

    public void setTranslation(FloatValue translateX, FloatValue translateY, float time) {
        if (translateX != null)
            this.translateX = translateX.getRate(time);
        if (translateY != null)
            this.translateY = translateY.getRate(time);
    }

    public void setTranslationAnimated(AnimatedValue translateX, AnimatedValue translateY, float time) {
        if (translateX != null)
            this.translateX = translateX.getRate(time);
        if (translateY != null)
            this.translateY = translateY.getRate(time);
    }
}

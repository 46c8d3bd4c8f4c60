/*
 * Accumulates 2D transform steps into baseMatrix. Each step fills the reusable workMatrix, and
 * applyTo multiplies it with baseMatrix, so steps compose in call order; every step returns this
 * for chaining.
 */
package unnamed;

public class TransformBuilder {
    public Matrix23 workMatrix = new Matrix23();
    public Matrix23 tempMatrix = new Matrix23();
    
    public Matrix23 baseMatrix;
    
    public TransformBuilder() {
        this(new Matrix23());
    }
    
    public TransformBuilder(Matrix23 matrix) {
        // The given matrix itself holds the result and is reset to identity here; getBaseMatrix
        // returns this same object.
        baseMatrix = matrix;
        baseMatrix.setIdentity();
    }
    
    public TransformBuilder rotate(double angle) {
        workMatrix.setRotation(angle);
        applyTo(workMatrix);
        return this;
    }
    
    public TransformBuilder translate(double x, double y) {
        workMatrix.setScale(x, y);
        workMatrix.setTranslation(0, 0);
        applyTo(workMatrix);
        return this;
    }
    
    public TransformBuilder scale(double x, double y) {
        workMatrix.setScale(1, 1);
        workMatrix.setTranslation(x, y);
        applyTo(workMatrix);
        return this;
    }
    
    public final void applyTo(Matrix23 m) {
        // The product goes into tempMatrix first and is then copied back, so baseMatrix is
        // replaced only once the multiply is done.
        tempMatrix.multiplyInto(m, baseMatrix);
        baseMatrix.set(tempMatrix);
    }
    
    public Matrix23 getBaseMatrix() {
        return baseMatrix;
    }
    
    public TransformBuilder reset() {
        baseMatrix.setIdentity();
        return this;
    }
}

// Stand-in for ML Kit predicted area (bounds) (library fragment; only the members its callers use).
package unnamed;

public abstract class PredictedAreaBase {
    public abstract float getXMax();

    public abstract float getXMin();

    public abstract float getYMax();

    public abstract float getYMin();
}

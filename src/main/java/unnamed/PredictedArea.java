/*
 * Immutable box given by four float bounds, whose confidence score is fixed at zero in equals,
 * hashCode and toString.
 */
package unnamed;

public final class PredictedArea extends PredictedAreaBase {
    public final float xMin;
    public final float yMin;
    public final float xMax;
    public final float yMax;

    public PredictedArea(
            float f,
            float f2,
            float f3,
            float f4) {
        this.xMin = f;
        this.yMin = f2;
        this.xMax = f3;
        this.yMax = f4;
    }

    @Override
    public final float getXMax() {
        return this.xMax;
    }

    @Override
    public final float getXMin() {
        return this.xMin;
    }

    @Override
    public final float getYMax() {
        return this.yMax;
    }

    @Override
    public final float getYMin() {
        return this.yMin;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any PredictedAreaBase with matching bounds compares equal, not only this class.
        if (!(obj instanceof PredictedAreaBase)) {
            return false;
        }
        PredictedAreaBase other = (PredictedAreaBase) obj;
        // Compares float bit patterns, so NaN equals NaN but 0.0f and -0.0f differ; the score term
        // compares constant zeros and matches for every pair.
        return Float.floatToIntBits(0.0f) == Float.floatToIntBits(0.0f) && Float.floatToIntBits(this.xMin) == Float.floatToIntBits(other.getXMin()) && Float.floatToIntBits(this.yMin) == Float.floatToIntBits(other.getYMin()) && Float.floatToIntBits(this.xMax) == Float.floatToIntBits(other.getXMax()) && Float.floatToIntBits(this.yMax) == Float.floatToIntBits(other.getYMax());
    }

    @Override
    public final int hashCode() {
        // Folds the bounds' bit patterns in field order: xor, then multiply by 1000003, wrapping
        // on overflow. It then xors the zero score's bits, which are 0, so objects equal under
        // equals hash alike.
        return ((((((((Float.floatToIntBits(this.xMin) ^ 1000003) * 1000003) ^ Float.floatToIntBits(this.yMin)) * 1000003) ^ Float.floatToIntBits(this.xMax)) * 1000003) ^ Float.floatToIntBits(this.yMax)) * 1000003) ^ Float.floatToIntBits(0.0f);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PredictedArea{xMin=");
        sb.append(this.xMin);
        sb.append(", yMin=");
        sb.append(this.yMin);
        sb.append(", xMax=");
        sb.append(this.xMax);
        sb.append(", yMax=");
        // finishWith receives the builder, the closing text with the fixed score, and yMax, which
        // has not been appended yet.
        return TextUtil.finishWith(sb, ", confidenceScore=0.0}", this.yMax);
    }
}

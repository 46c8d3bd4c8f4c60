/*
 * Describes a shape through three parallel sets of values, one each for top left, top right,
 * bottom right and bottom left: a ShapeRenderer edge, a CornerSize and a CornerTreatment. Models
 * are assembled through the nested Builder, either directly, by copying a model with toBuilder, or
 * from theme attributes. For attributes, builderFromMaterialShape finds the appearance and overlay
 * style ids, and builderFromStyledAttributes reads families and sizes from them. The with and
 * transform methods leave this model untouched and return a new one. In the Builder, setting an
 * edge whose renderer carries a size also overwrites that position's corner size, so the order of
 * setter calls matters.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ShapeAppearanceModel {

    public static final CornerSize DEFAULT_CORNER_SIZE = new RelativeCornerSize(0.5f);

   
    /**
     * Each default comes from the factory's no-argument edge treatment, created separately for
     * each position.
     */
    public ShapeRenderer topLeftEdge = ShapeTreatmentFactory.createEdgeTreatment();
    public ShapeRenderer topRightEdge  = ShapeTreatmentFactory.createEdgeTreatment();
    public ShapeRenderer bottomRightEdge  = ShapeTreatmentFactory.createEdgeTreatment();
    public ShapeRenderer bottomLeftEdge = ShapeTreatmentFactory.createEdgeTreatment();

   
    /**
     * Zero absolute sizes, so a model from the no-argument constructor has zero-size corners
     * everywhere.
     */
    public CornerSize topLeftCornerSize = new AbsoluteCornerSize(0);
    public CornerSize topRightCornerSize = new AbsoluteCornerSize(0);
    public CornerSize bottomRightCornerSize = new AbsoluteCornerSize(0);
    public CornerSize bottomLeftCornerSize = new AbsoluteCornerSize(0);

   
    public CornerTreatment topLeftCorner = ShapeTreatmentFactory.createCornerTreatment();
    public CornerTreatment topRightCorner = ShapeTreatmentFactory.createCornerTreatment();
    public CornerTreatment bottomRightCorner = ShapeTreatmentFactory.createCornerTreatment();
    public CornerTreatment bottomLeftCorner = ShapeTreatmentFactory.createCornerTreatment();

   
    public static Builder builder() {
        return new Builder();
    }

    
    /**
     * Same as builderFromAttributesWithCornerSize with a default corner size of 0.
     */
    public static Builder builderFromAttributes(
            Context context, int attrsId, int defaultStyleResId) {
        return builderFromAttributesWithCornerSize(context, attrsId, defaultStyleResId, 0);
    }

    
    /**
     * The integer default becomes an AbsoluteCornerSize. It is used wherever the style gives
     * neither a general nor a per-corner size.
     */
    public static Builder builderFromAttributesWithCornerSize(
            Context context,
            int attrsId,
            int defaultStyleResId,
            int defaultCornerSize) {
        return builderFromStyledAttributes(
                context,
                attrsId,
                defaultStyleResId,
                new AbsoluteCornerSize(defaultCornerSize));
    }

    /**
     * When defaultStyleResId is non-zero, it becomes the style that is read, and attrsId is
     * applied as the theme of a wrapper context. With 0, attrsId itself is read.
     */
    public static Builder builderFromStyledAttributes(
            Context context,
            int attrsId,
            int defaultStyleResId,
            CornerSize defaultCornerSize) {
        if (defaultStyleResId != 0) {
            // ContextThemeWrapper applies attrsId on top of the given context's theme.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, attrsId);
            context = wrapper;
            attrsId = defaultStyleResId;
        }
        TypedArray a = context.obtainStyledAttributes(attrsId, R.styleable.ShapeAppearance);
        try {
            // Each corner family falls back in two steps: its own attribute, then the general
            // cornerFamily, then 0.
            int baseCornerFamily = a.getInt(R.styleable.ShapeAppearance_cornerFamily, 0);
            int cornerFamilyTopLeft =
                    a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, baseCornerFamily);
            int cornerFamilyTopRight =
                    a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, baseCornerFamily);
            int cornerFamilyBottomRight =
                    a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, baseCornerFamily);
            int cornerFamilyBottomLeft =
                    a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, baseCornerFamily);

            // Sizes fall back the same way. For example, with cornerSize set to a dimension and
            // cornerSizeTopLeft absent, the top-left corner reuses the pixel size from cornerSize.
            // With neither set, it gets defaultCornerSize.
            CornerSize baseCornerSize =
                    getCornerSizeOrDefault(a, R.styleable.ShapeAppearance_cornerSize, defaultCornerSize);
            CornerSize topLeftCornerSize =
                    getCornerSizeOrDefault(
                            a, R.styleable.ShapeAppearance_cornerSizeTopLeft, baseCornerSize);
            CornerSize topRightCornerSize =
                    getCornerSizeOrDefault(
                            a, R.styleable.ShapeAppearance_cornerSizeTopRight, baseCornerSize);
            CornerSize bottomRightCornerSize =
                    getCornerSizeOrDefault(
                            a, R.styleable.ShapeAppearance_cornerSizeBottomRight, baseCornerSize);
            CornerSize bottomLeftCornerSize =
                    getCornerSizeOrDefault(
                            a, R.styleable.ShapeAppearance_cornerSizeBottomLeft, baseCornerSize);

            // Each call installs the family's edge renderer before setting the size, so the size
            // read here overrides any size the renderer carries.
            return new Builder()
                    .setTopLeftCorner(cornerFamilyTopLeft, topLeftCornerSize)
                    .setTopRightCorner(cornerFamilyTopRight, topRightCornerSize)
                    .setBottomRightCorner(cornerFamilyBottomRight, bottomRightCornerSize)
                    .setBottomLeftCorner(cornerFamilyBottomLeft, bottomLeftCornerSize);
        } finally {
            // Runs after the whole builder expression has been evaluated, so no attribute is read
            // after recycling, on either the success or the exception path.
            a.recycle();
        }
    }

    
    /**
     * Same as builderFromAttributeSetWithCornerSize with a default corner size of 0.
     */
    public static Builder builderFromAttributeSet(
            Context context, AttributeSet attrs, int defStyleAttr, int defaultStyle) {
        return builderFromAttributeSetWithCornerSize(context, attrs, defStyleAttr, defaultStyle, 0);
    }

    
    public static Builder builderFromAttributeSetWithCornerSize(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defaultStyle,
            int defaultCornerSize) {
        return builderFromMaterialShape(
                context,
                attrs,
                defStyleAttr,
                defaultStyle,
                new AbsoluteCornerSize(defaultCornerSize));
    }

    /**
     * Resolves the shapeAppearance and shapeAppearanceOverlay references from the view attributes,
     * the default style attribute and the default style, using 0 for either one that is absent.
     * The TypedArray is recycled early because only the two ids are needed. The overlay id goes
     * into the slot that switches builderFromStyledAttributes to theme-wrapper mode.
     */
    public static Builder builderFromMaterialShape(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defaultStyle,
            CornerSize defaultCornerSize) {
        TypedArray a =
                context.obtainStyledAttributes(
                        attrs, R.styleable.MaterialShape, defStyleAttr, defaultStyle);
        int shapeAppearanceResId = a.getResourceId(R.styleable.MaterialShape_shapeAppearance, 0);
        int shapeAppearanceOverlayResId =
                a.getResourceId(R.styleable.MaterialShape_shapeAppearanceOverlay, 0);
        a.recycle();
        return builderFromStyledAttributes(
                context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
    }

    /**
     * Picks the CornerSize kind from the raw attribute type. A missing value gives the default. A
     * dimension becomes an AbsoluteCornerSize in whole pixels for the current display metrics. A
     * fraction becomes a RelativeCornerSize, so "50%" yields 0.5. Any other value type also falls
     * back to the default.
     */
    public static CornerSize getCornerSizeOrDefault(
            TypedArray typedArray, int index, CornerSize defaultValue) {
        TypedValue value = typedArray.peekValue(index);
        if (value == null) {
            return defaultValue;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return new AbsoluteCornerSize(
                    TypedValue.complexToDimensionPixelSize(
                            value.data, typedArray.getResources().getDisplayMetrics()));
        }
        if (value.type == TypedValue.TYPE_FRACTION) {
            return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
        }
        return defaultValue;
    }

   
    public ShapeRenderer getTopLeftEdge() {
        return topLeftEdge;
    }

    
    public CornerSize getTopLeftCornerSize() {
        return topLeftCornerSize;
    }

    
    public ShapeRenderer getTopRightEdge() {
        return topRightEdge;
    }

    
    public CornerSize getTopRightCornerSize() {
        return topRightCornerSize;
    }

   
    public ShapeRenderer getBottomRightEdge() {
        return bottomRightEdge;
    }

    
    public CornerSize getBottomRightCornerSize() {
        return bottomRightCornerSize;
    }

   
    public ShapeRenderer getBottomLeftEdge() {
        return bottomLeftEdge;
    }

   
    public CornerSize getBottomLeftCornerSize() {
        return bottomLeftCornerSize;
    }

   
    public CornerTreatment getTopLeftCorner() {
        return topLeftCorner;
    }

   
    public CornerTreatment getTopRightCorner() {
        return topRightCorner;
    }

   
    public CornerTreatment getBottomRightCorner() {
        return bottomRightCorner;
    }

   
    public CornerTreatment getBottomLeftCorner() {
        return bottomLeftCorner;
    }

    
    /**
     * True only when all three checks below hold for these bounds.
     */
    public boolean isRoundRect(RectF bounds) {
        // An exact class match is required, so any subclass of CornerTreatment fails this check.
        boolean cornersRound =
                bottomLeftCorner.getClass().equals(CornerTreatment.class)
                        && bottomRightCorner.getClass().equals(CornerTreatment.class)
                        && topRightCorner.getClass().equals(CornerTreatment.class)
                        && topLeftCorner.getClass().equals(CornerTreatment.class);

        // Every size is resolved against the given bounds and compared to the top-left size with
        // exact float equality.
        float topLeft = topLeftCornerSize.getCornerSize(bounds);
        boolean cornersSameSize =
                topRightCornerSize.getCornerSize(bounds) == topLeft
                        && bottomLeftCornerSize.getCornerSize(bounds) == topLeft
                        && bottomRightCornerSize.getCornerSize(bounds) == topLeft;

        // instanceof is used here, so subclasses of StraightEdgeTreatment also count as straight.
        boolean edgesStraight =
                (topRightEdge instanceof StraightEdgeTreatment)
                        && (topLeftEdge instanceof StraightEdgeTreatment)
                        && (bottomRightEdge instanceof StraightEdgeTreatment)
                        && (bottomLeftEdge instanceof StraightEdgeTreatment);

        return cornersRound && cornersSameSize && edgesStraight;
    }

    
    /**
     * The builder starts with the same edge, size and treatment objects as this model. Its setters
     * reassign only the builder's own fields, so this model is unchanged.
     */
    public Builder toBuilder() {
        return new Builder(this);
    }

    
    /**
     * Gives all four positions an absolute size of this value and keeps edges and treatments.
     */
    public ShapeAppearanceModel withCornerSize(
            float cornerSize) {
        return toBuilder().setAllCornerSizes(cornerSize).build();
    }

   
    /**
     * The one CornerSize object is shared by all four positions of the new model.
     */
    public ShapeAppearanceModel withCornerSize(
            CornerSize cornerSize) {
        return toBuilder().setAllCornerSizes(cornerSize).build();
    }

    
    /**
     * Calls operator once for each position with the current size and builds a new model from the
     * results. Edges and corner treatments carry over unchanged.
     */
    public ShapeAppearanceModel transformCornerSizes(
            
            CornerSizeUnaryOperator
                    operator) {
        return toBuilder()
                .setTopLeftCornerSize(operator.apply(getTopLeftCornerSize()))
                .setTopRightCornerSize(operator.apply(getTopRightCornerSize()))
                .setBottomLeftCornerSize(operator.apply(getBottomLeftCornerSize()))
                .setBottomRightCornerSize(operator.apply(getBottomRightCornerSize()))
                .build();
    }

    
    public interface CornerSizeUnaryOperator {
       
        CornerSize apply(CornerSize oldCornerSize);
    }

    public ShapeAppearanceModel() {}

    /**
     * Takes each reference from the builder. Reassigning builder fields later does not affect this
     * model, although both may point at the same objects.
     */
    public ShapeAppearanceModel(Builder builder) {
        topLeftEdge = builder.topLeftEdge;
        topRightEdge = builder.topRightEdge;
        bottomRightEdge = builder.bottomRightEdge;
        bottomLeftEdge = builder.bottomLeftEdge;
        topLeftCornerSize = builder.topLeftCornerSize;
        topRightCornerSize = builder.topRightCornerSize;
        bottomRightCornerSize = builder.bottomRightCornerSize;
        bottomLeftCornerSize = builder.bottomLeftCornerSize;
        topLeftCorner = builder.topLeftCorner;
        topRightCorner = builder.topRightCorner;
        bottomRightCorner = builder.bottomRightCorner;
        bottomLeftCorner = builder.bottomLeftCorner;
    }

    /**
     * Mutable counterpart of the model whose setters return this for chaining. build copies the
     * current fields into a new model, and the builder can keep being used afterwards.
     */
    public static final class Builder {

      
        /**
         * Defaults mirror the model's own field defaults, so a fresh builder builds a shape
         * equivalent to the no-argument model.
         */
        public ShapeRenderer topLeftEdge =
                ShapeTreatmentFactory.createEdgeTreatment();
        public ShapeRenderer topRightEdge =
                ShapeTreatmentFactory.createEdgeTreatment();
        public ShapeRenderer bottomRightEdge =
                ShapeTreatmentFactory.createEdgeTreatment();
        public ShapeRenderer bottomLeftEdge =
                ShapeTreatmentFactory.createEdgeTreatment();

        
        public CornerSize topLeftCornerSize = new AbsoluteCornerSize(0);
        public CornerSize topRightCornerSize = new AbsoluteCornerSize(0);
        public CornerSize bottomRightCornerSize = new AbsoluteCornerSize(0);
        public CornerSize bottomLeftCornerSize = new AbsoluteCornerSize(0);

       
        public CornerTreatment topLeftCorner =
                ShapeTreatmentFactory.createCornerTreatment();
        public CornerTreatment topRightCorner =
                ShapeTreatmentFactory.createCornerTreatment();
        public CornerTreatment bottomRightCorner =
                ShapeTreatmentFactory.createCornerTreatment();
        public CornerTreatment bottomLeftCorner =
                ShapeTreatmentFactory.createCornerTreatment();

        public Builder() {}

        public Builder(ShapeAppearanceModel sourceShape) {
            topLeftEdge = sourceShape.topLeftEdge;
            topRightEdge = sourceShape.topRightEdge;
            bottomRightEdge = sourceShape.bottomRightEdge;
            bottomLeftEdge = sourceShape.bottomLeftEdge;
            topLeftCornerSize = sourceShape.topLeftCornerSize;
            topRightCornerSize = sourceShape.topRightCornerSize;
            bottomRightCornerSize = sourceShape.bottomRightCornerSize;
            bottomLeftCornerSize = sourceShape.bottomLeftCornerSize;
            topLeftCorner = sourceShape.topLeftCorner;
            topRightCorner = sourceShape.topRightCorner;
            bottomRightCorner = sourceShape.bottomRightCorner;
            bottomLeftCorner = sourceShape.bottomLeftCorner;
        }

       
        public ShapeAppearanceModel build() {
            return new ShapeAppearanceModel(this);
        }

        
        /**
         * Creates a separate AbsoluteCornerSize for each position, whereas the CornerSize overload
         * below places one shared object at all four.
         */
        public Builder setAllCornerSizes(
                float cornerSize) {
            return setTopLeftCornerSize(cornerSize)
                    .setTopRightCornerSize(cornerSize)
                    .setBottomRightCornerSize(cornerSize)
                    .setBottomLeftCornerSize(cornerSize);
        }

        
        public Builder setAllCornerSizes(CornerSize cornerSize) {
            return setTopLeftCornerSize(cornerSize)
                    .setTopRightCornerSize(cornerSize)
                    .setBottomRightCornerSize(cornerSize)
                    .setBottomLeftCornerSize(cornerSize);
        }

        
        /**
         * Installs one family renderer at all four edges, then sets the sizes, so cornerSize
         * replaces any size taken from the renderer.
         */
        public Builder setAllCornersFromFamily(
                int cornerFamily, float cornerSize) {
            return setAllEdges(ShapeTreatmentFactory.createEdgeTreatment(cornerFamily))
                    .setAllCornerSizes(cornerSize);
        }

        
        /**
         * One renderer object is shared by all four positions, and each edge setter may overwrite
         * that position's corner size.
         */
        public Builder setAllEdges(ShapeRenderer edge) {
            return setTopLeftEdge(edge)
                    .setTopRightEdge(edge)
                    .setBottomRightEdge(edge)
                    .setBottomLeftEdge(edge);
        }

        
        /**
         * Edge first, size second, so cornerSize wins over any size the family renderer carries;
         * the other three family setters follow the same order.
         */
        public Builder setTopLeftCorner(
                int cornerFamily, CornerSize cornerSize) {
            return setTopLeftEdge(ShapeTreatmentFactory.createEdgeTreatment(cornerFamily))
                    .setTopLeftCornerSize(cornerSize);
        }

       
        /**
         * Changes only the corner treatment and leaves the edge and size as they are.
         */
        public Builder setTopLeftCorner(
                CornerTreatment topLeftCorner) {
            this.topLeftCorner = topLeftCorner;
            return this;
        }

       
        public Builder setTopLeftCornerSize(
                float cornerSize) {
            this.topLeftCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

        
        public Builder setTopLeftCornerSize(CornerSize cornerSize) {
            this.topLeftCornerSize = cornerSize;
            return this;
        }

        
        /**
         * If getEdgeSize reports a size, it replaces the corner size. For example, a
         * StraightEdgeTreatment with size 12 sets an absolute size of 12, while a renderer of any
         * other type keeps the current size.
         */
        public Builder setTopLeftEdge(ShapeRenderer topLeftEdge) {
            this.topLeftEdge = topLeftEdge;
            float topLeftEdgeSize = getEdgeSize(this.topLeftEdge);
            if (topLeftEdgeSize != -1) {
                setTopLeftCornerSize(topLeftEdgeSize);
            }
            return this;
        }

        
        public Builder setTopRightCorner(
                int cornerFamily, CornerSize cornerSize) {
            return setTopRightEdge(ShapeTreatmentFactory.createEdgeTreatment(cornerFamily))
                    .setTopRightCornerSize(cornerSize);
        }

       
        public Builder setTopRightCornerSize(
                float cornerSize) {
            this.topRightCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

        
        public Builder setTopRightCornerSize(CornerSize cornerSize) {
            this.topRightCornerSize = cornerSize;
            return this;
        }

        
        public Builder setTopRightEdge(ShapeRenderer topRightEdge) {
            this.topRightEdge = topRightEdge;
            float topRightEdgeSize = getEdgeSize(this.topRightEdge);
            if (topRightEdgeSize != -1) {
                setTopRightCornerSize(topRightEdgeSize);
            }
            return this;
        }

        
        public Builder setBottomRightCorner(
                int cornerFamily, CornerSize cornerSize) {
            return setBottomRightEdge(ShapeTreatmentFactory.createEdgeTreatment(cornerFamily))
                    .setBottomRightCornerSize(cornerSize);
        }

       
        public Builder setBottomRightCorner(
                CornerTreatment bottomRightCorner) {
            this.bottomRightCorner = bottomRightCorner;
            return this;
        }

       
        public Builder setBottomRightCornerSize(
                float cornerSize) {
            this.bottomRightCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

       
        public Builder setBottomRightCornerSize(CornerSize cornerSize) {
            this.bottomRightCornerSize = cornerSize;
            return this;
        }

        
        public Builder setBottomRightEdge(ShapeRenderer bottomRightEdge) {
            this.bottomRightEdge = bottomRightEdge;
            float bottomRightEdgeSize = getEdgeSize(this.bottomRightEdge);
            if (bottomRightEdgeSize != -1) {
                setBottomRightCornerSize(bottomRightEdgeSize);
            }
            return this;
        }

        
        public Builder setBottomLeftCorner(
                int cornerFamily, CornerSize cornerSize) {
            return setBottomLeftEdge(ShapeTreatmentFactory.createEdgeTreatment(cornerFamily))
                    .setBottomLeftCornerSize(cornerSize);
        }

        
        public Builder setBottomLeftCornerSize(
                float cornerSize) {
            this.bottomLeftCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

       
        public Builder setBottomLeftCornerSize(CornerSize cornerSize) {
            this.bottomLeftCornerSize = cornerSize;
            return this;
        }

        
        public Builder setBottomLeftEdge(ShapeRenderer bottomLeftEdge) {
            this.bottomLeftEdge = bottomLeftEdge;
            float bottomLeftEdgeSize = getEdgeSize(this.bottomLeftEdge);
            if (bottomLeftEdgeSize != -1) {
                setBottomLeftCornerSize(bottomLeftEdgeSize);
            }
            return this;
        }

        /**
         * Returns -1 as a no-size marker for renderers other than the two sized kinds. A sized
         * renderer whose size is exactly -1 is therefore treated like one without a size.
         */
        public static float getEdgeSize(ShapeRenderer shapeRenderer) {
            if (shapeRenderer instanceof StraightEdgeTreatment) {
                return ((StraightEdgeTreatment) shapeRenderer).size;
            } else if (shapeRenderer instanceof RoundedEdgeTreatment) {
                return ((RoundedEdgeTreatment) shapeRenderer).size;
            }
            return -1;
        }
    }
}

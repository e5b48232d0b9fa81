/*
 * Holds the color and size of one progress-bar part, made through a self-typed generic builder.
 * That lets subclass builders chain setters and still get their own builder type back. builder()
 * hands out a private concrete builder, and fields left unset default to zero. Subclasses pass
 * their builder up to the protected constructor.
 */
package com.pingan.alivedemo.stateprogressbar.components;

/**
 * 进度条
 */
public class BaseItem {
    private final int color;
    private final float size;


    public static Builder<?> builder() {
        return new Builder2();
    }

    protected BaseItem(Builder<?> builder) {
        this.color = builder.color;
        this.size = builder.size;
    }

    /**
     * Exists only to close the recursive generic so that builder() has a concrete type to return.
     */
    private static class Builder2 extends Builder<Builder2> {

        @Override
        protected Builder2 self() {
            return this;
        }
    }

    public abstract static class Builder<T extends Builder<T>> {

        private int color;
        private float size;

        public T color(int color) {
            this.color = color;
            return self();
        }

        public T size(float size) {
            this.size = size;
            return self();
        }

        public BaseItem build() {
            return new BaseItem(this);
        }

        /**
         * Each concrete builder returns this, typed as T, so chained calls keep the subclass type.
         */
        protected abstract T self();
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }
}

/*
 * Adds an integer number to the BaseItem color and size through the same self-typed builder chain.
 * The number defaults to zero when unset, and build returns this subtype.
 */
package com.pingan.alivedemo.stateprogressbar.components;

/**
 * 进度条数字部分
 */
public class StateItemNumber extends BaseItem {

    /**
     * Not final, but it is assigned only in the constructor because no setter exists.
     */
    private int number;

    public static Builder<?> builder() {
        return new Builder2();
    }

    protected StateItemNumber(Builder<?> builder) {
        super(builder);
        this.number = builder.number;
    }

    private static class Builder2 extends Builder<Builder2> {

        @Override
        protected Builder2 self() {
            return this;
        }
    }

    public abstract static class Builder<T extends Builder<T>> extends BaseItem.Builder<T> {

        private int number;

        public T number(int number) {
            this.number = number;
            return self();
        }


        /**
         * Overrides the base build so callers receive a StateItemNumber rather than a plain
         * BaseItem.
         */
        @Override
        public StateItemNumber build() {
            return new StateItemNumber(this);
        }

    }

    public int getNumber() {
        return number;
    }
}

/*
 * Adds a text label to the BaseItem color and size, reusing the self-typed builder chain. build is
 * overridden to return this subtype, and text stays null if never set.
 */
package com.pingan.alivedemo.stateprogressbar.components;

/**
 * 进度条上面描述的文字部分
 */
public class StateItemDescription extends BaseItem {

    private final String text;



    public static Builder<?> builder() {
        return new Builder2();
    }

    /**
     * The super call copies color and size from the builder's inherited private fields, while text
     * comes from this subclass's field.
     */
    protected StateItemDescription(Builder<?> builder) {
        super(builder);
        this.text = builder.text;
    }

    private static class Builder2 extends Builder<Builder2> {

        @Override
        protected Builder2 self() {
            return this;
        }
    }

    public abstract static class Builder<T extends Builder<T>> extends BaseItem.Builder<T> {

        private String text;

        public T text(String text) {
            this.text = text;
            return self();
        }


        /**
         * Overrides the base build so callers receive a StateItemDescription rather than a plain
         * BaseItem.
         */
        @Override
        public StateItemDescription build() {
            return new StateItemDescription(this);
        }

    }

    public String getText() {
        return text;
    }
}

package org.dravenex.szmjtv.focus;

import android.app.Activity;
import android.view.View;

/** The focus border as the host activity builds it and fragments move it onto the focused view. */
public interface BorderParams {

    void setVisible(boolean visible);

    boolean isVisible();

    /** Moves the border onto focusedView and scales that view as the options say. */
    void onFocus(View focusedView, AbsFocusBorder.Options options);

    final class Builder {
        public ColorBuilder asColor() {
            return new ColorBuilder();
        }
    }

    /** Builds a BlurFocusBorder: a coloured stroke with a blurred shadow around it. */
    final class ColorBuilder {
        private final BlurFocusBorder.Builder builder = new BlurFocusBorder.Builder();

        public ColorBuilder borderColor(int color) {
            builder.setStrokeColor(color);
            return this;
        }

        public ColorBuilder borderWidth(int unit, float width) {
            builder.setStrokeWidth(unit, width);
            return this;
        }

        public ColorBuilder shadowColor(int color) {
            builder.setShadowColor(color);
            return this;
        }

        public ColorBuilder shadowWidth(int unit, float width) {
            builder.setShadowRadius(unit, width);
            return this;
        }

        public BorderParams build(Activity activity) {
            return builder.attachToActivity(activity);
        }
    }

    final class OptionsFactory {
        private OptionsFactory() {}

        public static AbsFocusBorder.Options create(float scaleX, float scaleY, float roundRadius) {
            return BlurFocusBorder.Delayed.Companion.get(scaleX, scaleY, roundRadius);
        }
    }
}

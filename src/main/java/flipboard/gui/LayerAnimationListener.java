/*
 * Listener for the fade-in started in onDraw. It reports the animation's start and end to
 * AppServices and removes the view's hardware layer when the fade ends.
 */
package flipboard.gui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import flipboard.service.AppServices;

final class LayerAnimationListener extends AnimatorListenerAdapter {
    final BitmapView view;

    LayerAnimationListener(BitmapView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        AppServices.instance.animationStarted();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // The hardware layer served only the alpha fade, so it is cleared here and also on cancel,
        // where the end is reported to AppServices as well.
        this.view.setLayerType(View.LAYER_TYPE_NONE, null);
        AppServices.instance.animationEnded();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        this.view.setLayerType(View.LAYER_TYPE_NONE, null);
        AppServices.instance.animationEnded();
    }
}

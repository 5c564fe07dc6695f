/*
 * Series player screen contract that adds nothing beyond the base view interface.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.common.IBaseView;

public interface ISeriesPlayerView  extends IBaseView {
}

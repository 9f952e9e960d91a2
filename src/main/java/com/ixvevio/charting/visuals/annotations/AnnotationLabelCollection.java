package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.core.observable.ObservableCollection;

/**
 * The labels of a line annotation; the annotation observes it and attaches or detaches each label
 * as it is added or removed.
 */
public class AnnotationLabelCollection extends ObservableCollection<AnnotationLabel> {
}

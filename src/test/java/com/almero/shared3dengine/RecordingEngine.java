package com.almero.shared3dengine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The engine as a test sees it: the native calls it is given, in order. */
public class RecordingEngine extends IRRlichtNATIVE {

	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public void OnResumeNative() {
		calls.add("resume");
	}

	@Override
	public void OnPauseNative() {
		calls.add("pause");
	}

	@Override
	public void ResizeNative(int w, int h) {
		calls.add("resize " + w + "x" + h);
	}

	@Override
	public void SendEvent2Native(IRRlichtEvent e) {
		calls.add("event " + e.mAction + " " + e.mX + "," + e.mY);
	}
}

// Stand-in for FastAsyncWorldEdit's com.boydti.fawe.util.EditSessionBuilder.
package com.boydti.fawe.util;

import com.sk89q.worldedit.EditSession;

public class EditSessionBuilder {
	private final String worldName;
	private int limit = 10000;

	public EditSessionBuilder(String worldName) {
		this.worldName = worldName;
	}

	/** Fast mode skips history and lighting in FastAsyncWorldEdit; the stand-in keeps neither. */
	public EditSessionBuilder fastmode(boolean fastmode) {
		return this;
	}

	public EditSessionBuilder limitUnlimited() {
		limit = -1;
		return this;
	}

	public EditSession build() {
		return new EditSession(worldName, limit);
	}
}

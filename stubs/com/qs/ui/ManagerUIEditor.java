// Stand-in for the UI-editor runtime's ManagerUIEditor (com.qs.ui): one loaded UI scene that builds its actor group.
// The scene files are the editor's own engine format and are absent here; this stand-in reads none of them, so a
// scene is never loaded (see ManagerUILoader) and building one fails.
package com.qs.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class ManagerUIEditor implements Disposable {
    private final FileHandle file;

    public ManagerUIEditor(FileHandle file) {
        this.file = file;
    }

    public Group createGroup() {
        throw new GdxRuntimeException("UI-editor scene not readable here: " + file);
    }

    @Override
    public void dispose() {
    }
}

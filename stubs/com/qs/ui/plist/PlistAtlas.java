// Stand-in for the UI-editor runtime's PlistAtlas (com.qs.ui.plist): a texture atlas described by a .plist file.
// No plist atlas is ever loaded here (see PlistAtlasLoader).
package com.qs.ui.plist;

import com.badlogic.gdx.utils.Disposable;

public class PlistAtlas implements Disposable {
    @Override
    public void dispose() {
    }
}

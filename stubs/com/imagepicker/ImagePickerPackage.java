// Stand-in for the React Native community package ImagePickerPackage: its modules serve the JS side, which
// cannot run here, so it gives none.
package com.imagepicker;

import com.facebook.react.ReactPackage;

public class ImagePickerPackage implements ReactPackage {
}

// Stand-in for the React Native community package RNSentryPackage: its modules serve the JS side, which
// cannot run here, so it gives none.
package io.sentry;

import com.facebook.react.ReactPackage;

public class RNSentryPackage implements ReactPackage {
}

/**
 * Every test here runs with native graphics (screens drawn and decoded as on a device), so that all test
 * classes share one Robolectric sandbox and with it the one stand-in back end that AppTesting starts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.quarilia.mit_atrade;

import org.robolectric.annotation.GraphicsMode;

/*
 * Whale's login listener type, under a name in this package.
 */
package com.ixlavik.single.pack.notifier;

import com.ixlavik.single.pack.Whale;

public interface LoginListener extends Whale.WhaleLoginListener {
}

// Stand-in for the com.openfeint.api SDK, which cannot be had here.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}

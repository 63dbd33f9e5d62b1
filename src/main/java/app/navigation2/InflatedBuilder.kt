package app.navigation2

import androidx.appcompat.widget.Toolbar

/**
 * Inflate result for convenience
 */
data class InflatedBuilder(val builder: NavigationBarBuilder, val toolbar: Toolbar)

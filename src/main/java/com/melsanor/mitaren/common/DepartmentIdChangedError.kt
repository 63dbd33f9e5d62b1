package com.melsanor.mitaren.common

/**
 * A page came back for a department that is no longer the selected one: the list drops it
 * silently (FollowingContentViewModel.onLoadFailed) instead of showing a load failure.
 */
class DepartmentIdChangedError : RuntimeException("department changed while the page was loading")

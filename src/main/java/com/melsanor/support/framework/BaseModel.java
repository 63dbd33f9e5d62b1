package com.melsanor.support.framework;

import zp.BaseModel2;

/**
 * Model基类: the model side that BasePresenter binds; it has no members of its own.
 */
public class BaseModel implements BaseModel2 {
}

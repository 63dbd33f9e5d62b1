/*
 * Combines BaseModel with RecordResultPresenter and adds no members of its own.
 */
package com.melsanor.business.gsa;

import com.melsanor.support.framework.BaseModel;

import tf.RecordResultPresenter;

public class IxdaLixModel extends BaseModel implements RecordResultPresenter {
}

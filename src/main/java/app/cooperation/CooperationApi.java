package app.cooperation;

import com.melsanor.course.common.cooperate.model.CooperationInfo;

import java.util.Map;

import lw.e;
import sz.f;
import sz.u_2;

public interface CooperationApi {

    /**
     * params is passed as given; the response maps keys to CooperationInfo.
     */
    @f("v1/cooperation/is-manager")
    e<Map<String, CooperationInfo>> isManager(@u_2 Map<String, String> params);
}

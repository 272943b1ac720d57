/*
 * Declares each KPS Lite endpoint as a string constant annotated with its HTTP method, path and
 * optional response type. A request picks one by setting ApiContext.name to the constant's value.
 * Each path joins one of three base prefixes with a suffix, and the {e2eeGroupId} and {serviceId}
 * placeholders mark values filled in per request.
 */
package com.samsung.scsp.pam.kps.lite;

import com.samsung.scsp.framework.core.api.Get;
import com.samsung.scsp.framework.core.api.Post;

public interface KpsLiteApiSpec {
    String API_BASE_MANAGE = "/kps/v2/manage";
    String API_BASE_STATISTICS = "/kps/v2/statistics";
    String API_BASE_DISTRIBUTION = "/kps/v2/distribution/keys";

    @Get(value = API_BASE_MANAGE + "/groups", response = KpsState.class)
    String GET_GROUP_STATE = "GET_GROUP_STATE";

    @Post(value = API_BASE_MANAGE + "/sks/groups/{e2eeGroupId}/state/off")
    String STATE_OFF = "STATE_OFF";

    /**
     * The value is "JOIN", not the field name, matching the name JoinRequestImpl sets; KpsApiImpl
     * replaces this URL with the location parameter.
     */
    @Get(value = API_BASE_DISTRIBUTION + "/service/wrapped-service-key", response = KpsServiceKeyVo.class)
    String GET_SERVICE_KEY = "JOIN";

    @Post(value = API_BASE_STATISTICS + "/service-key-secured")
    String SET_SERVICE_KEY_SECURED_STATISTICS = "SET_SERVICE_KEY_SECURED_STATISTICS";

    @Post(value = API_BASE_MANAGE + "/certificate-chain", response = KpsCertificateChain.class)
    String GET_CERTIFICATE_CHAIN = "GET_CERTIFICATE_CHAIN";

    @Post(value = API_BASE_DISTRIBUTION + "/service/request?e2eeGroupId={e2eeGroupId}&serviceId={serviceId}", response = KpsRequestKeyVo.class)
    String REQUEST_SERVICE_KEY = "REQUEST_SERVICE_KEY";

    @Post(value = API_BASE_MANAGE + "/sks/check-essential?serviceId={serviceId}", response = KpsGroupStateVo.class)
    String CHECK_ESSENTIAL_DATA = "CHECK_ESSENTIAL_DATA";
}

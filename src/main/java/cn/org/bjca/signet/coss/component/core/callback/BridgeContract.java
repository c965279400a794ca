package cn.org.bjca.signet.coss.component.core.callback;

/**
 * Roles of the bridge and of the jobs it starts.
 */
public interface BridgeContract {
    /**
     * These are empty marker interfaces; implementing one adds no methods, only a named role.
     */
    interface CertCallback {
    }

    interface PathConstants {
    }

    interface OfflineSignOp {
    }

    interface RegisterOp {
    }

    interface ReqSignIdOp {
    }

    interface PrecheckOp {
    }

    interface PinOp {
    }

    interface ReActiveOp {
    }

    interface ActiveCodeOp {
    }

    interface OfflineCertOp {
    }

    interface CertOp {
    }
}

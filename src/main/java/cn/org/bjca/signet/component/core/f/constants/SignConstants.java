package cn.org.bjca.signet.component.core.f.constants;

public interface SignConstants {
}

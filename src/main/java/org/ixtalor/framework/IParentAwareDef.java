package org.ixtalor.framework;

/**
 * Allows to relate a def with an other.
 */
public interface IParentAwareDef extends IBasicDef {
    /**
     * The parent may be any IBasicDef, not only a parent-aware one.
     */
    IBasicDef getParentDef();

    void setParentDef(IBasicDef parentDef);
}

package com.dalvetix.pm;

public interface Reloadable {
    void reload();
}

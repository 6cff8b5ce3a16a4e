package com.melbeno.sociax.api;

public interface ApiMobileApps {
}

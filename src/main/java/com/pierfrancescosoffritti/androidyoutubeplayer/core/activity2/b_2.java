package com.pierfrancescosoffritti.androidyoutubeplayer.core.activity2;

public interface b_2 {
    String a();
}

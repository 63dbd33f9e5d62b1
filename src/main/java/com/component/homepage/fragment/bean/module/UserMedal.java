package com.component.homepage.fragment.bean.module;

import java.io.Serializable;

/** The medal shown beside a comment author's name: its type and rank, as text. */
public class UserMedal implements Serializable {
    public String medal_type;
    public String medal_rank;
}

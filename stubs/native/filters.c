int nip_placeholder;

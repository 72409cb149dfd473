#!/usr/bin/env bash
# Makes this machine the SSH host of the shipped config (src/main/resources/local_conf.xml):
# Debian's OpenSSH on 127.0.0.1:22 with the older algorithms ganymed-ssh2 262 needs, the password
# account tester/tester, and the folders the config deploys to. Idempotent; run as root.
set -e
if [ ! -x /usr/sbin/sshd ]; then
	export DEBIAN_FRONTEND=noninteractive
	apt-get update -qq && apt-get install -y -qq openssh-server
fi
mkdir -p /run/sshd /etc/ssh/sshd_config.d
[ -f /etc/ssh/ssh_host_rsa_key ] || ssh-keygen -q -t rsa -b 3072 -N '' -f /etc/ssh/ssh_host_rsa_key
changed=""
conf=$(printf '%s\n' 'KexAlgorithms +diffie-hellman-group14-sha1,diffie-hellman-group-exchange-sha1' \
	'HostKeyAlgorithms +ssh-rsa' 'PasswordAuthentication yes')
if [ "$(cat /etc/ssh/sshd_config.d/regress.conf 2>/dev/null)" != "$conf" ]; then
	echo "$conf" > /etc/ssh/sshd_config.d/regress.conf
	changed=1
fi
if ! grep -q '^Subsystem[[:space:]]\+sftp[[:space:]]\+internal-sftp' /etc/ssh/sshd_config; then
	sed -i '/^Subsystem[[:space:]]\+sftp/d' /etc/ssh/sshd_config
	echo 'Subsystem sftp internal-sftp' >> /etc/ssh/sshd_config
	changed=1
fi
id tester >/dev/null 2>&1 || useradd -m -s /bin/bash tester
echo 'tester:tester' | chpasswd
# the config's folders: the other tasks' database under /tmp/beldelin/db, the apps' made by their init_exec
mkdir -p /tmp/beldelin/db/server
chown tester: /tmp/beldelin /tmp/beldelin/db /tmp/beldelin/db/server
/usr/sbin/sshd -t
if ! pgrep -x sshd >/dev/null; then
	/usr/sbin/sshd
elif [ -n "$changed" ]; then
	kill -HUP "$(cat /run/sshd.pid)"
fi

INSERT OR REPLACE INTO tb_area(areaIdx,areaName,parentIdx) VALUES(1,'北京市',0);
INSERT OR REPLACE INTO tb_area(areaIdx,areaName,parentIdx) VALUES(2,'天津市',0);
INSERT OR REPLACE INTO tb_area(areaIdx,areaName,parentIdx) VALUES(3,'河北省',0);
INSERT OR REPLACE INTO tb_area(areaIdx,areaName,parentIdx) VALUES(4,'山西省',0);
INSERT OR REPLACE INTO tb_area(areaIdx,areaName,parentIdx) VALUES(5,'上海市',0);
INSERT OR REPLACE INTO tb_area(areaIdx,areaName,parentIdx) VALUES(6,'广东省',0);